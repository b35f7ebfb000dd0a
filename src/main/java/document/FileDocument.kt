package document

typealias FileDocument = androidx.documentfile.provider.DocumentFile
