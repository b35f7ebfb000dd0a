// Stand-in for kotlinx-serialization-json's DescriptorSchemaCache.Key (not served here).
package e8

class n_2(val name: String)
