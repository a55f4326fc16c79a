/*
 * Forwards article and article-list calls to the article service together with the fingerprint.
 * Every mutating call notifies twice: once to this instance's own observers and once to a
 * class-wide observable shared by every ArticleServiceProxy. Listeners that must see changes made
 * through any instance register on getCommonObservable(). Listeners on one instance hear only the
 * changes made through that instance.
 */
package se.calrelix.venus.base.service;

import java.util.List;

import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.core.service.ServiceProvider;

/**
 * Uses a singleton static ObservableServiceProxy to handle notifications to anyone who might be interested in changes.
 * While the local ObservableServiceProxy is notified about any changes to components that uses this instance,
 * the static ObservableServiceProxy will produce a notification to all components that uses an ArticleServiceProxy.
 */
public class ArticleServiceProxy extends ObservableServiceProxy {

    private final ServiceProvider serviceProvider;
    
    private final String fingerprint;
    
    /**
     * Static and created when the class loads, so a single set of shared listeners spans all
     * instances for the life of the class.
     */
    private static final ObservableServiceProxy commonObservable = new ObservableServiceProxy();
    
    public ArticleServiceProxy(ServiceProvider serviceProvider, String fingerprint) {
        this.serviceProvider = serviceProvider;
        this.fingerprint = fingerprint;
    }
    
    public static ObservableServiceProxy getCommonObservable() {
        return commonObservable;
    }

    /**
     * Overridden so that each notification in this class reaches the instance observers first and
     * then the shared one; a new mutating method only needs to call this once to get both.
     */
    @Override
    protected void notifyFromDispatchThread(Object object) {
        super.notifyFromDispatchThread(object);
        getCommonObservable().notifyFromDispatchThread(object);
    }

    public List<Article> findAll() {
        return serviceProvider.getArticleService().findAll(
                fingerprint);
    }

    public Article findById(Long id) {
        return serviceProvider.getArticleService().findById(
                fingerprint, id);
    }

    public Article findByNumber(String number) {
        return serviceProvider.getArticleService().findByNumber(
                fingerprint, number);
    }

    public List<Article> findByName(String name) {
        return serviceProvider.getArticleService().findByName(
                fingerprint, name);
    }

    /**
     * The payload is the id returned by the service, not the article passed in.
     */
    public Long save(Article article) {
        Long result = serviceProvider.getArticleService().save(fingerprint, article);
        notifyFromDispatchThread(result);
        return result;
    }

    public List<ArticleList> findAllArticleLists() {
        return serviceProvider.getArticleService().findAllArticleLists(fingerprint);
    }
    
    /**
     * Listeners get the argument that was passed in, not the list the service returned, so
     * anything the service set on the result is absent from the payload.
     */
    public ArticleList saveArticleList(ArticleList articleList) {
        ArticleList result = serviceProvider.getArticleService().saveArticleList(fingerprint, articleList);
        notifyFromDispatchThread(articleList);
        return result;
    }
    
    /**
     * The payload is the article argument, while the returned Long comes from the service.
     */
    public Long delete(Article article) {
        Long result = serviceProvider.getArticleService().delete(fingerprint, article);
        notifyFromDispatchThread(article);
        return result;
    }
    
    public ArticleList getDefaultArticleList() {
        return serviceProvider.getArticleService().getDefaultArticleList(fingerprint);
    }
    
    public void deleteArticleList(ArticleList articleList) {
        // Here the service takes the article list before the fingerprint, as it also does in
        // findArticleListById and findArticleListByName, so keep this argument order when editing
        // these calls.
        serviceProvider.getArticleService().deleteArticleList(articleList, fingerprint);
        notifyFromDispatchThread(articleList);
    }
    
    public ArticleList findArticleListById(Long id) {
        return serviceProvider.getArticleService().findArticleListById(id, fingerprint);
    }
    
    public ArticleList findArticleListByName(String name) {
        return serviceProvider.getArticleService().findArticleListByName(name, fingerprint);
    }

    public List<String> findAllArticleNumberPrefixes() {
        return serviceProvider.getArticleService().findAllArticleNumberPrefixes(fingerprint);
    }
    
}
