/*
 * Pairs a VideoDecoder slot, assigned later, with an owner fixed at construction.
 */
package app.core;

public final class DecoderHolder {

	public VideoDecoder decoder;

	public final androidx.work.SdkLogger owner;

	public DecoderHolder(final androidx.work.SdkLogger owner) {
		this.owner = owner;
	}
}
