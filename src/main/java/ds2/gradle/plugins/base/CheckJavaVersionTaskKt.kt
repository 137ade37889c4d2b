/*
 * Gradle task that fails the build when the running JVM is older than a required Java version.
 */
package ds2.gradle.plugins.base

import org.gradle.api.DefaultTask
import org.gradle.api.GradleException
import org.gradle.api.JavaVersion
import org.gradle.api.tasks.Input
import org.gradle.api.tasks.TaskAction

open class CheckJavaVersionTaskKt : DefaultTask() {
    @get:Input
    lateinit var requiredProjectVersion: JavaVersion

    @TaskAction
    fun checkJavaVersion() {
        // Versions compare by enum order, so an equal version passes.
        if (JavaVersion.current() < requiredProjectVersion) {
            throw GradleException("Java ${JavaVersion.current()} is older than $requiredProjectVersion")
        }
    }
}
