// Stand-in for firebase-jobdispatcher's IJobCallback; its Stub is called in this process (no binder).
package com.firebase.jobdispatcher;

import android.os.Bundle;

interface IJobCallback {
    void jobFinished(Bundle invocation, int result);

    abstract class Stub implements IJobCallback {
    }
}
