package com.mivorio.dev530702.app559216;

/**
 * Represents a type of data source.
 */
public enum DataSourceType {
  /**
   * PlayerController's network-URL check only applies to PATH_OR_URL.
   */
  NONE, FILE_DESCRIPTOR, PATH_OR_URL, CONTENT_URI;
}
