// Stand-in for kotlinx-serialization's SerialDescriptor (not served here).
package a8

interface g_2
