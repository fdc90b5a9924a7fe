/*
 * Holds one decoded barcode value, which may be null.
 */
package app.scanner.processor

class ScanResult(val value: String?)
