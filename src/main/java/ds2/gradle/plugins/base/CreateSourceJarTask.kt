/*
 * Jar task that packs all sources and resources of the main source set under the sources
 * classifier.
 */
package ds2.gradle.plugins.base

import org.gradle.api.tasks.SourceSetContainer
import org.gradle.jvm.tasks.Jar
import org.gradle.kotlin.dsl.getByType

open class CreateSourceJarTask : Jar() {
    init {
        archiveClassifier.set("sources")
        from(project.extensions.getByType<SourceSetContainer>().getByName("main").allSource)
    }
}
