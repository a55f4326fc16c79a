package se.calrelix.venus.core.service.command.article;

import java.util.ArrayList;
import java.util.List;

import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * The prefixes in use: an imported article's number is "prefix-number", so the prefix is the part
 * before the first hyphen. Each prefix once, in the order found.
 */
public class FindAllArticleNumberPrefixesCommand extends AbstractServiceCommand<List<String>> {

	private static final String PREFIX_SEPARATOR = "-";

	@Override
	public List<String> execute() {
		List<String> result = new ArrayList<String>();
		for (Article article : getDaoFactory().getArticleDao().findAll()) {
			String number = article.getNumber();
			int separator = number != null ? number.indexOf(PREFIX_SEPARATOR) : -1;
			if (separator > 0 && !result.contains(number.substring(0, separator))) {
				result.add(number.substring(0, separator));
			}
		}
		return result;
	}

}
