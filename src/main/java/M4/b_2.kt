package M4

typealias b_2 = com.google.firebase.components.Component<Any?>
