package app.di3

import org.koin.core.error.DefinitionOverrideException

import r9.a_2

object BeanDefinitions {
    // An equal definition is only replaced when its options allow overriding.
    @JvmStatic
    fun addDefinition(set: HashSet<a_2<*>>, bean: a_2<*>) {
        // Set equality decides duplicates, so an equal bean is rejected or replaced, never kept
        // twice.
        val added = set.add(bean)
        if (!added && !bean.c().a()) {
            throw DefinitionOverrideException("Definition '$bean' try to override existing definition. Please use override option to fix it")
        }
        // Removing first is needed because HashSet.add keeps the existing equal element rather
        // than swapping in the new one.
        if (!added && bean.c().a()) {
            set.remove(bean)
            set.add(bean)
        }
    }
}
