package app.components

import android.os.Trace
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory

// Creates the component through its own factory inside a trace section named after it.
class NamedComponentFactory(kind: Int, private val name: String, private val component: Component<Any?>) :
    ComponentFactory<Any?> {
    override fun create(container: ComponentContainer): Any? {
        Trace.beginSection(name)
        try {
            return component.factory.create(container)
        } finally {
            Trace.endSection()
        }
    }
}
