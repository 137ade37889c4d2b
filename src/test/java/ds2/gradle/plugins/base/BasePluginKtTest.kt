/*
 * Tests the plugin in two ways. Unit tests apply it to an in-memory ProjectBuilder project and
 * inspect its extension, tasks and Java compatibility. Integration tests write a small Java
 * project to a temporary folder and run the named task actions through build. build resolves no
 * task dependencies, so these tests list tasks in the order they must run.
 */
package ds2.gradle.plugins.base

import java.nio.file.Files
import java.util.zip.ZipFile
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue
import org.gradle.api.GradleException
import org.gradle.api.JavaVersion
import org.gradle.api.internal.project.ProjectInternal
import org.gradle.api.plugins.JavaPluginExtension
import org.gradle.kotlin.dsl.getByType
import org.gradle.testfixtures.ProjectBuilder

class BasePluginKtTest {
    /**
     * Writes build.gradle, a class with a doc comment for javadoc to render, and one resource.
     * apply returns the folder itself.
     */
    private fun javaProject(version: String) = Files.createTempDirectory("app").toFile().apply {
        mapOf(
            "build.gradle" to "apply plugin: 'java'\napply plugin: ${BasePluginKt::class.qualifiedName}\n" +
                "base { javaVersion = JavaVersion.$version }",
            "src/main/java/A.java" to "/** A. */\npublic class A {}",
            "src/main/resources/r.txt" to "r"
        ).forEach { (path, text) -> resolve(path).apply { parentFile.mkdirs() }.writeText(text) }
    }

    private fun pluginProject() = ProjectBuilder.builder().build().also { it.plugins.apply(BasePluginKt::class.java) }

    @Test
    fun pluginAloneAddsExtensionAndNoTasks() {
        val project = pluginProject()
        // Without any configuration, the extension shows 1.8 and crashIfUnconfigured true.
        assertEquals("(javaVersion=1.8, crashIfUnconfigured=true)", project.extensions.getByName("base").toString())
        assertTrue(project.plugins.hasPlugin("base"))
        assertEquals(null, project.tasks.findByName("checkJavaVersion"))
    }

    @Test
    fun javaAfterPluginGetsTasksAndConfiguredVersion() {
        val project = pluginProject()
        project.plugins.apply("java")
        project.extensions.getByType<BasePluginExtension>().javaVersion = JavaVersion.VERSION_11
        (project as ProjectInternal).evaluate()
        assertTrue(project.tasks.names.containsAll(listOf("srcJar", "docJar")))
        // The check must run before compileJava, but only once the java plugin is present.
        assertTrue("checkJavaVersion" in project.tasks.getByName("compileJava").dependsOn)
        val java = project.extensions.getByType<JavaPluginExtension>()
        assertEquals(listOf(JavaVersion.VERSION_11, JavaVersion.VERSION_11), listOf(java.sourceCompatibility, java.targetCompatibility))
    }

    @Test
    fun checkJavaVersionFailsNamingBothVersions() {
        // VERSION_HIGHER sorts above every known Java version, so the check fails on any JDK.
        val e = assertFailsWith<GradleException> { build(javaProject("VERSION_HIGHER"), "checkJavaVersion") }
        assertEquals("Java ${JavaVersion.current()} is older than ${JavaVersion.VERSION_HIGHER}", e.message)
    }

    @Test
    fun srcJarAndDocJarHoldSourcesAndJavadoc() {
        val dir = javaProject("VERSION_11")
        // javadoc is listed before docJar because docJar only copies what javadoc has already
        // produced.
        build(dir, "checkJavaVersion", "srcJar", "javadoc", "docJar")
        // Jar names follow the project name that build sets from the folder. For example, folder
        // app42 gives build/libs/app42-sources.jar.
        fun entries(classifier: String) =
            ZipFile(dir.resolve("build/libs/${dir.name}-$classifier.jar")).entries().toList().map { it.name }
        assertTrue(entries("sources").containsAll(listOf("A.java", "r.txt")))
        assertTrue("A.html" in entries("javadoc"))
    }
}
