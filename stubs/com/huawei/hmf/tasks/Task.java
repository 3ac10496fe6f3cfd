// Stand-in for HMS tasks: an already finished task; its listeners are answered on the main looper.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * Tasks here are already finished when created, whereas real HMS tasks may still be pending.
 */
public class Task<TResult> {
	private final TResult result;
	private final Exception exception;

	public Task(TResult result, Exception exception) {
		this.result = result;
		this.exception = exception;
	}

	public Task<TResult> addOnSuccessListener(final OnSuccessListener<TResult> listener) {
		if (exception == null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onSuccess(result);
				}
			});
		}
		return this;
	}

	public Task<TResult> addOnFailureListener(final OnFailureListener listener) {
		if (exception != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onFailure(exception);
				}
			});
		}
		return this;
	}
}
