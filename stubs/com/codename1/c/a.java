package com.codename1.c;

import com.codename1.ui.Component;
import com.codename1.ui.Display;

/**
 * Stand-in for the ad component: shows no ad. Once added, it has the ad service create the
 * registered provider and complete its ad on the EDT.
 */
public class a extends Component {

	private final String appId;

	public a(String appId) {
		this.appId = appId;
	}

	protected void initComponent() {
		Display.getInstance().callSerially(new Runnable() {
			public void run() {
				try {
					com.codename1.a.a.requestAd();
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("no ad provider for " + appId, e);
				}
			}
		});
	}
}
