/*
 * Empty final class; it declares no fields, methods or constructors.
 */
package com.mivorio.dev530702.app559216;

final class EnumSwitchMaps8 {}
