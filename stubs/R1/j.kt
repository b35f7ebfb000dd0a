// Stand-in for Glide's internal Reader.EndOfFileException (not public in glide 4.16).
package R1

import java.io.IOException

class j : IOException("Unexpectedly reached end of a file")
