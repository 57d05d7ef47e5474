/*
 * Declares an empty callback interface for other classes to implement.
 */
package com.example.jwzt_.activity;

/**
 * Camera recording; only its callback type is used so far.
 */
public class CameraTranscribeTest {
	public interface onShowView {
	}
}
