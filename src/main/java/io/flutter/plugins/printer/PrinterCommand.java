/*
 * A bare enum of three constants, ESC, TSC and CPCL, with no fields or methods.
 */
package io.flutter.plugins.printer;

public enum PrinterCommand {
//打印机固件指令格式
	ESC,
	TSC,
	CPCL;
}
