import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.sf.jasperreports.engine.JasperCompileManager;

/**
 * Build step of the modules with reports: compiles every report template (.jrxml) found under the
 * first directory into a .jasper file of the same name and relative path under the second.
 * Run by the module's pom with the Java source launcher and the module's class path.
 */
public class CompileReports {

    public static void main(String[] args) throws Exception {
        Path sourceRoot = Paths.get(args[0]);
        Path targetRoot = Paths.get(args[1]);
        List<Path> templates;
        try (Stream<Path> files = Files.walk(sourceRoot)) {
            templates = files.filter(p -> p.toString().endsWith(".jrxml")).collect(Collectors.toList());
        }
        for (Path template : templates) {
            String relative = sourceRoot.relativize(template).toString();
            Path target = targetRoot.resolve(relative.substring(0, relative.length() - ".jrxml".length()) + ".jasper");
            Files.createDirectories(target.getParent());
            JasperCompileManager.compileReportToFile(template.toString(), target.toString());
            System.out.println("Compiled " + relative);
        }
    }
}
