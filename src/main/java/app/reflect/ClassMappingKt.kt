/*
 * Adds a javaObjectType property that returns a Class usable for boxed values. Primitive classes
 * are swapped for their java.lang wrappers, and any other class is returned unchanged.
 */
package app.reflect

import l8.c_2

val <T : Any> c_2<T>.javaObjectType: Class<T>
    get() {
        val jClass = (this as kotlin.jvm.internal.c_2).b()
        if (!jClass.isPrimitive) return jClass as Class<T>
        // Matched by primitive name, so "int" yields Integer and "void" yields Void.
        return when (jClass.name) {
            "double" -> java.lang.Double::class.java
            "int" -> java.lang.Integer::class.java
            "byte" -> java.lang.Byte::class.java
            "char" -> java.lang.Character::class.java
            "long" -> java.lang.Long::class.java
            "void" -> java.lang.Void::class.java
            "boolean" -> java.lang.Boolean::class.java
            "float" -> java.lang.Float::class.java
            "short" -> java.lang.Short::class.java
            else -> jClass
        } as Class<T>
    }
