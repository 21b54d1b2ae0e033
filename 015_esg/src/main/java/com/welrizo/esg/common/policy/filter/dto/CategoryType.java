/*
 * Enumerates three category kinds: file type, URL type and attachment file type.
 */
package com.welrizo.esg.common.policy.filter.dto;

public enum CategoryType {
  FileType, URLType, AttachmentFileType
}
