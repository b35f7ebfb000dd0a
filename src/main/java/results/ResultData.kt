package results

typealias ResultData = androidx.activity.result.ActivityResult
