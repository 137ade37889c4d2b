/*
 * Jar task that packs the javadoc task's output under the javadoc classifier.
 */
package ds2.gradle.plugins.base

import org.gradle.jvm.tasks.Jar

open class CreateJavadocJarTask : Jar() {
    init {
        archiveClassifier.set("javadoc")
        from(project.tasks.named("javadoc"))
    }
}
