/*
 * Declares an empty final class with no members or behaviour.
 */
package com.mivorio.dev530702.app559216;

final class SwitchMapHolder {

}
