// Does Gradle's part for the README's start.
package ds2.gradle.plugins.base

import java.io.File
import kotlin.system.exitProcess
import org.gradle.api.internal.project.ProjectInternal
import org.gradle.testfixtures.ProjectBuilder

fun build(dir: File, vararg taskNames: String) {
    val project = ProjectBuilder.builder().withProjectDir(dir).withName(dir.name).build()
    project.apply(mapOf("from" to "build.gradle"))
    (project as ProjectInternal).evaluate()
    // Each task's actions run in argument order, with no dependency or up-to-date handling.
    for (name in taskNames) {
        println("> Task :$name")
        val task = project.tasks.getByName(name)
        // Output parent folders are made first, since the actions run outside Gradle's executor.
        task.outputs.files.forEach { it.parentFile.mkdirs() }
        task.actions.forEach { it.execute(task) }
    }
}

fun main(args: Array<String>) {
    try {
        // The first argument is the project folder and the rest are task names, so "app srcJar"
        // runs srcJar in app.
        build(File(args[0]).absoluteFile, *args.drop(1).toTypedArray())
    } catch (e: Exception) {
        println("BUILD FAILED: $e")
        exitProcess(1)
    }
    exitProcess(0)
}
