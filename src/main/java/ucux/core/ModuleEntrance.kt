package ucux.core

/**
 * Marks the entry class of a module, the MdlLifeCycle that the app loads by name at start.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class ModuleEntrance
