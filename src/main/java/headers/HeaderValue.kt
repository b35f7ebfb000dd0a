package headers

/** A JSON value. */
abstract class HeaderValue
