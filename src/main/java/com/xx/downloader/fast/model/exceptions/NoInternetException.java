package com.xx.downloader.fast.model.exceptions;

import java.io.IOException;

/**
 * A download could not start because the device has no network. It travels to the download
 * service as a Serializable extra.
 */
public class NoInternetException extends IOException {
}
