/*
 * Lazily created singleton; the synchronized GetInstance makes concurrent first calls share one
 * instance.
 */
package com.zenlanor.speechengine;

/**
 * 语音识别入口，单例。
 */
public class SG_SpeechAPI
{
	private static SG_SpeechAPI sInstance;

	public static synchronized SG_SpeechAPI GetInstance()
	{
		if (sInstance == null)
		{
			sInstance = new SG_SpeechAPI();
		}
		return sInstance;
	}
}
