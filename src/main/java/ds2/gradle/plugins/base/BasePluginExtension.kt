/*
 * Holds the settings read from the build script's "base" block: the Java version, defaulting to
 * 1.8, and a crash flag, defaulting to true, both mutable after creation.
 */
package ds2.gradle.plugins.base

import java.io.Serializable

import org.gradle.api.JavaVersion

open class BasePluginExtension(
    var javaVersion: JavaVersion = JavaVersion.VERSION_1_8,
    var crashIfUnconfigured: Boolean = true
) : Serializable {
    override fun toString(): String = buildString {
        append("(")
        append("javaVersion=").append(javaVersion)
        append(", crashIfUnconfigured=").append(crashIfUnconfigured)
        append(")")
    }

    companion object {
        /**
         * Fixes the serialized form's version so instances serialized under this value deserialize
         * across builds.
         */
        const val serialVersionUID = 727566175075960653L
    }
}
