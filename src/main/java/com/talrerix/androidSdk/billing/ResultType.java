/*
 * Outcome carried by CallbackResultInfo: Success, Fail or Next.
 */
package com.talrerix.androidSdk.billing;

public enum ResultType {
	Success, Fail, Next
}
