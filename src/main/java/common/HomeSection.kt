/*
 * An empty class with no state or behavior.
 */
package common

class HomeSection
