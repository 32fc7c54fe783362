/*
 * Finds every generated *Binding class by listing the folder that holds
 * ActionClearAllBinding.class. Each class is inflated into a FrameLayout inside a HostActivity
 * themed with AppTheme, and each one yields at most one fault line. nullableFields reads the class
 * bytes with ASM to find the fields marked with androidx @Nullable, and every other public
 * instance field must be non-null. The faults are joined and compared with an empty string, so a
 * failure lists every broken binding at once.
 */
package com.zalvono.projectkailash.databinding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.zalvono.projectkailash.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.objectweb.asm.AnnotationVisitor
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassVisitor
import org.objectweb.asm.FieldVisitor
import org.objectweb.asm.Opcodes
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier

/**
 * Every view binding inflates its layout in the app's theme, and each of its public fields is set
 * unless the field is @Nullable (a view that only some configurations of the layout have).
 */
@RunWith(RobolectricTestRunner::class)
class BindingsInflateTest {

    class HostActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so that it is in place before the window and
            // its views are created.
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
    }

    @Test
    fun everyBindingInflatesWithItsViews() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val parent = FrameLayout(activity)
        // The known class serves only to find its folder; toURI to File works only while the
        // classes are plain files, not inside a jar.
        val dir = File(javaClass.classLoader!!.getResource("com/zalvono/projectkailash/databinding/ActionClearAllBinding.class")!!.toURI()).parentFile
        val names = dir.list()!!.filter { it.endsWith("Binding.class") }.map { it.removeSuffix(".class") }.sorted()
        val faults = names.mapNotNull { name ->
            val cls = Class.forName("${javaClass.`package`!!.name}.$name")
            try {
                // The three-argument form is called with attachToParent false, so those bindings
                // add nothing to parent.
                val binding = if (cls.methods.any { it.name == "inflate" && it.parameterCount == 3 }) {
                    cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                        .invoke(null, activity.layoutInflater, parent, false)
                } else { // a <merge> layout: attaches to the parent it is given
                    cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java).invoke(null, activity.layoutInflater, parent)
                }
                val nullable = nullableFields(cls)
                // Static fields are skipped and only public ones (cls.fields) are checked; a
                // binding with an unset title field reports, for example, "FooBinding: null
                // [title]".
                cls.fields.filter { !Modifier.isStatic(it.modifiers) && it.name !in nullable && it.get(binding) == null }
                    .takeIf { it.isNotEmpty() }?.let { "$name: null ${it.map { f -> f.name }}" }
            } catch (e: InvocationTargetException) {
                "$name: ${e.cause}"
            }
        }
        // Guards against a listing that finds only a few classes, which would let the empty faults
        // check pass with little tested.
        assertTrue("found ${names.size} bindings", names.size > 200)
        assertEquals("", faults.joinToString("\n"))
    }

    /** androidx @Nullable is kept only in the class file, so it is read from there. */
    private fun nullableFields(cls: Class<*>): Set<String> {
        val found = mutableSetOf<String>()
        // The bytes come through the class's own loader from its .class resource.
        val bytes = cls.classLoader!!.getResourceAsStream(cls.name.replace('.', '/') + ".class")!!.use { it.readBytes() }
        // SKIP_CODE leaves out method bodies, and only field annotations are looked at; returning
        // null skips their values. Only the exact androidx descriptor counts, so other Nullable
        // annotations are not recognised.
        ClassReader(bytes).accept(object : ClassVisitor(Opcodes.ASM9) {
            override fun visitField(access: Int, name: String, desc: String, sig: String?, value: Any?) =
                object : FieldVisitor(Opcodes.ASM9) {
                    override fun visitAnnotation(d: String, visible: Boolean): AnnotationVisitor? {
                        if (d == "Landroidx/annotation/Nullable;") found += name
                        return null
                    }
                }
        }, ClassReader.SKIP_CODE)
        return found
    }
}
