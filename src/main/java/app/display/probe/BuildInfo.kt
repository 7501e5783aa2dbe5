package app.display.probe

/**
 * Insets of the brand that reports its cutout through no feature or class of its own: the
 * default calculation.
 */
internal class BuildInfo : InsetsProvider()
