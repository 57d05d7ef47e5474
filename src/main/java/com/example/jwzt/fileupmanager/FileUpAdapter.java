package com.example.jwzt.fileupmanager;

/**
 * The upload manager's list adapter; only its type is used so far.
 */
public class FileUpAdapter {
}
