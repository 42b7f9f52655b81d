package com.app.model.protocol;

/**
 * Reply to an album photo upload.
 */
public class AblumUploadResultP extends BaseProtocol {
}
