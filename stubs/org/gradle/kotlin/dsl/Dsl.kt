// Stands in for Gradle's Kotlin DSL, which no registry here serves.
package org.gradle.kotlin.dsl

import org.gradle.api.Action
import org.gradle.api.Task
import org.gradle.api.plugins.ExtensionContainer
import org.gradle.api.tasks.TaskContainer

inline fun <reified T : Any> ExtensionContainer.getByType(): T = getByType(T::class.java)

inline fun <reified T : Task> TaskContainer.register(name: String) = register(name, T::class.java)

inline fun <reified T : Task> TaskContainer.register(name: String, configuration: Action<in T>) =
    register(name, T::class.java, configuration)
