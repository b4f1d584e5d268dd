/*
 * Holds the result of decoding a QR code, with its kind, main content and optional subContent as
 * public fields; Serializable with a fixed serialVersionUID.
 */
package ucux.app.entity;

import java.io.Serializable;

public class QRResult implements Serializable {

	private static final long serialVersionUID = 652666896340779467L;

	public QRResult() {
	}

	public QRResult(QRType qrType, String content) {
		this.qrType = qrType;
		this.content = content;
	}

	public QRType qrType;

	public String content;

	public String subContent;

	public enum QRType {
		URL, SMS, TEL, MAIL, GEO, WIFI, Other
	}
}
