package com.xx.downloader.fast.model.exceptions;

import java.io.IOException;

/**
 * A download stopped because the target storage has not enough free space. It travels to the
 * download service as a Serializable extra.
 */
public class InsufficientStorageException extends IOException {
}
