/*
 * Applies Gradle's "base" plugin, creates the "base" extension from BasePluginExtension and, once
 * the "java" plugin is present, registers the Java version check, sources jar and javadoc jar
 * tasks. compileJava is made to depend on the check. Source and target compatibility are
 * overwritten from the extension after the project is evaluated. The JavaPlugin and MavenPlugin
 * hooks only log.
 */
package ds2.gradle.plugins.base

import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.plugins.JavaPlugin
import org.gradle.api.plugins.JavaPluginExtension
import org.gradle.api.plugins.MavenPlugin
import org.gradle.kotlin.dsl.getByType
import org.gradle.kotlin.dsl.register
import org.gradle.util.GradleVersion

// BasePlugin plugin to help with CDI projects
open class BasePluginKt : Plugin<Project> {
    companion object {
        const val TASK_NAME_CHECK_JAVA_VERSION = "checkJavaVersion"
        const val TASK_NAME_CREATE_SRC_JAR = "srcJar"
        const val TASK_NAME_CREATE_JAVADOC_JAR = "docJar"
    }

    override fun apply(target: Project) = with(target) {
        // Gradle older than 5.0.0 only produces a warning, and apply carries on.
        if (GradleVersion.current() < GradleVersion.version("5.0.0")) {
            logger.warn("Your Gradle version is out-of-date. Please consider to upgrade!!")
        }

        logger.info("Hi, I will now prepare this project $name for usage with me..")

        // load base plugin config
        plugins.apply("base")

        // do cdi stuff
        setupCdiConfiguration(this)

        // create plugin DSL extension
        val config = extensions.create("base", BasePluginExtension::class.java)

        logger.info("Types: $plugins")
        plugins.withType(JavaPlugin::class.java).whenPluginAdded {
            logger.info("Java plugin added to project ${this@with.name}")
        }

        plugins.withType(MavenPlugin::class.java).whenPluginAdded {
            logger.info("Maven plugin added to project ${this@with.name}")
        }

        // withId runs this block right away if "java" is already applied, or later when it is
        // applied, so plugin order in the build script does not matter.
        plugins.withId("java") {
            logger.info("Seems to be a java project?? Add (again) my tasks..")
            // add common task handling, like check of version and setup default configs
            tasks.register<CheckJavaVersionTaskKt>(TASK_NAME_CHECK_JAVA_VERSION) {
                // Registered tasks are configured lazily, so config.javaVersion is read when the
                // task is realized, normally after the build script has set it.
                requiredProjectVersion = config.javaVersion
            }
            // create sources jar
            tasks.register<CreateSourceJarTask>(TASK_NAME_CREATE_SRC_JAR)
            // create javadoc
            tasks.register<CreateJavadocJarTask>(TASK_NAME_CREATE_JAVADOC_JAR)

            // let compileJava depend on the java version check
            tasks.getByName("compileJava") {
                dependsOn(TASK_NAME_CHECK_JAVA_VERSION)
            }

            // The build script's base block runs after apply, so reading config here directly
            // would see only the 1.8 default.
            afterEvaluate {
                with(extensions.getByType<JavaPluginExtension>()) {
                    logger.info("JavaSrcCompat is set to $sourceCompatibility")

                    logger.info("Setting JavaSrcCompat to ${config.javaVersion}")

                    sourceCompatibility = config.javaVersion
                    targetCompatibility = config.javaVersion
                }
            }
        }
        logger.info("Done with target :)")
    }

    private fun setupCdiConfiguration(prj: Project) {
        // Only logs the project name whenever a JavaPlugin instance is added.
        prj.plugins.withType(JavaPlugin::class.java).whenPluginAdded {
            prj.logger.info("Preparing CDI configuration for project ${prj.name}")
        }
    }
}
