// Stand-in for the trial and real-name check's callback.
package com.huawei.hms.jos.games.player;

public interface GameTrialProcess {
	void onTrialTimeout();

	void onCheckRealNameResult(boolean hasRealName);
}
