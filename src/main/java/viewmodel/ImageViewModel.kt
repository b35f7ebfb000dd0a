/*
 * Holds one mutable image path, which starts out empty.
 */
package viewmodel

class ImageViewModel {
    var path = ""
}
