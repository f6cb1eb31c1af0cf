/*
 * Supplies the class's function list as exactly one member, an open function named "clone", built
 * against the containing class and sharing a single name instance.
 */
package app.builtins

import app.lock.n_2
import q7.C_2
import q7.Z_2
import q7.e_2

class CloneMethodDescriptor(
    storageManager: n_2,
    containingClass: e_2
) : X7.e_2(storageManager, containingClass) {

    override fun i(): List<s7.G_2> {
        val cloneFunction = s7.G_2.n1(
            this@CloneMethodDescriptor.l(),
            kotlin.reflect.jvm.internal.impl.descriptors.annotations.g_2.W.b(),
            cloneName,
            q7.b_2.a_2.DECLARATION,
            Z_2.a
        )
        cloneFunction.T0(
            null,
            l().L0(),
            emptyList(),
            emptyList(),
            emptyList(),
            U7.c_2.j(l()).i(),
            C_2.OPEN,
            q7.t_2.c
        )
        return listOf(cloneFunction)
    }

    companion object {
        fun getCloneName(): O7.f_2 {
            return cloneName
        }

        /**
         * Created once and exposed through getCloneName, so every descriptor uses the same name
         * instance.
         */
        private val cloneName: O7.f_2 = O7.f_2.m("clone")
    }
}
