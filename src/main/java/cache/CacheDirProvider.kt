package cache

// Gives the network cache its application context.
class CacheDirProvider(@JvmField val context: Any)
