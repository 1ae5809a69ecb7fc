// Stand-in for Firebase messaging's service connection: a bind request and the task it completes.
package com.google.firebase.messaging

import android.content.Intent
import com.google.android.gms.tasks.TaskCompletionSource

class WithinAppServiceConnection {
    class BindRequest(val intent: Intent, val taskCompletionSource: TaskCompletionSource<Void?>)
}
