/*
 * Sends the advert system's state to the advert server and hands the server's reply to the
 * client's export observers. The request object carries the configuration file as a string and the
 * statistics file enciphered with the archive key. It is written as XML through gzip onto the
 * output stream. The reply is read back the same way, gunzipped and XML-decoded, then cast to
 * GBAdvertSystemResponse. Start, finish, error and warning texts come from the bannersynccommand
 * resource bundle.
 */
package ru.selvotro.grossbuch.client.commandsystem.processor2;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ResourceBundle;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import ru.selvotro.common.DataTransformer;
import ru.selvotro.common.advert.GBAdvertSystemRequest;
import ru.selvotro.common.advert.GBAdvertSystemResponse;
import ru.selvotro.grossbuch.advert.common.AdvertSystemBuilder;
import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.envs.AdvertEnvVariables;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;
import ru.selvotro.grossbuch.utils.ArchiveKeyHelper;
import ru.selvotro.grossbuch.utils.CipherHelper;

public class AdvertSystemCommand extends MainAbstractCommand {
	/**
	 * Sets the inherited type and connection fields to TYPE_SYNC and CONNECT_STREAM_STREAM.
	 */
	public AdvertSystemCommand() {
		currentType = TYPE_SYNC;
		connectionStatus = CONNECT_STREAM_STREAM;
	}

	protected String getUrlString() throws HeavyException {
		return EnvEngine.getInstance().getAdvertServerPath();
	}

	protected void fillOutputStream(OutputStream out) throws IOException,
			LightException, HeavyException {

		// The key is fetched up front but is used only to encipher the statistics; the
		// configuration is sent as plain text.
		String keyPhrase = ArchiveKeyHelper.getKey();

		// Declared outside the try so the finally block can close it whether or not reading
		// succeeds.
		FileInputStream reader = null;

		final GBAdvertSystemRequest gbSRequest = new GBAdvertSystemRequest();
		try {

			File configFile = new File(AdvertEnvVariables.getInstance()
					.getAdvertDescFilePath());
			// the first start empties the store after the default structure was written
			if (!configFile.exists()) AdvertSystemBuilder.getInstance().createDefaultStructure();

			// The whole configuration file is read into a buffer sized to its length and turned
			// into a string by the request's own helper.
			byte[]configBuff = new byte[(int) configFile.length()];
			reader = new FileInputStream(configFile);

			reader.read(configBuff);

			gbSRequest.setAdvertSystemConfiguration(gbSRequest.getStringFromByteArray(configBuff));

			File statFile = new File(AdvertEnvVariables.getInstance()
					.getAdvertStatFilePath());

			FileInputStream readerStats;

			// The statistics file is read whole and closed at once, then enciphered before it is
			// stored in the request.
			byte[]statisticBuff = new byte[(int) statFile.length()];
			readerStats = new FileInputStream(statFile);

			readerStats.read(statisticBuff);
			readerStats.close();
			
			byte[] archiveData = CipherHelper.encipherByteArray(statisticBuff, keyPhrase);
			gbSRequest.setAdvertSystemStatistics(gbSRequest.getStringFromByteArray(archiveData));



			// Stream chain is XMLEncoder over GZIP over DataOutputStream over out; closing the
			// encoder flushes the XML and writes the gzip trailer before out itself is closed.
			DataOutputStream dstrm = new DataOutputStream(out);
			GZIPOutputStream restrm = new GZIPOutputStream(dstrm);
			XMLEncoder enc = new XMLEncoder(restrm);

			enc.writeObject(gbSRequest);

			enc.close();
			out.close();
		} catch (IOException e) {

			e.printStackTrace();
			throw new HeavyException();
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
	}

	/**
	 * Reverses the write path: gunzips the stream, decodes one object with the decoder from
	 * DataTransformer, then closes both the decoder and the raw stream.
	 */
	private Object fromInputStream(InputStream in) throws IOException {
		Object obj = null;

		GZIPInputStream ginp = new GZIPInputStream(in);
		XMLDecoder dec = DataTransformer.getCheckedDecoder(ginp);
		obj = dec.readObject();
		dec.close();
		in.close();
		return obj;

	}

	protected void processInputStream(InputStream in) throws IOException,
			LightException, HeavyException {
		GBAdvertSystemResponse advResponce = (GBAdvertSystemResponse) fromInputStream(in);

		// The reply goes to GBInternalEngine's export observers with a null first argument.
		GBInternalEngine.getInstance().notifyExportObservers(null,advResponce);
		


	}

	/**
	 * This command needs no preparation, post-send, no-send or response-code handling, so these
	 * hooks do nothing.
	 */
	protected void prepareToSend() throws LightException, HeavyException {
	}

	protected void afterSend() throws LightException, HeavyException {
	}

	protected void noSend() throws LightException, HeavyException {

	}

	protected void processResponceCode(int responce) throws IOException,
			LightException, HeavyException {

	}

	@Override
	protected void notifyBeforeSend() {
		// Each notifier loads the bundle again on every call and passes the text stored under its
		// key (msg.start, msg.finish, msg.error, msg.warn) to the matching listener method.
		notifyListenerStart(ResourceBundle.getBundle(
				"ru.selvotro.grossbuch.client.commandsystem.processor2.resources.bannersynccommand")
				.getString("msg.start"));

	}

	@Override
	protected void notifyAfterProcess() {
		notifyListenerFinish(ResourceBundle.getBundle(
				"ru.selvotro.grossbuch.client.commandsystem.processor2.resources.bannersynccommand")
				.getString("msg.finish"));

	}

	@Override
	protected void notifyError() {
		notifyListenerError(ResourceBundle.getBundle(
				"ru.selvotro.grossbuch.client.commandsystem.processor2.resources.bannersynccommand")
				.getString("msg.error"));

	}

	@Override
	protected void notifyWarning() {
		notifyListenerWarning(ResourceBundle.getBundle(
				"ru.selvotro.grossbuch.client.commandsystem.processor2.resources.bannersynccommand")
				.getString("msg.warn"));

	}

}
