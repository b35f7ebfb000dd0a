package registry

/** A transcoder registration: data of sourceClass can be turned into targetClass. */
class TypeMapping(val sourceClass: Class<*>, val targetClass: Class<*>)
