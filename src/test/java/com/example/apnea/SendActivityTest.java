/*
 * Tests SendActivity's upload and mail paths against local servers. A fake FTP server over an
 * in-memory Unix file system receives the recording and the answers, and GreenMail receives the
 * mails from sendEmail. Each test seeds the answers and a one-row milera.csv, types an email and
 * taps Next, then waits for a toast before checking the server and the next screen.
 */
package com.example.apnea;

import static com.example.apnea.LaunchTest.nextStarted;
import static com.example.apnea.LaunchTest.preferences;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.core.command.Command;
import org.mockftpserver.core.command.CommandNames;
import org.mockftpserver.core.session.Session;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.command.StorCommandHandler;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.FileSystem;
import org.mockftpserver.fake.filesystem.FileSystemEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendActivityTest {
	private final FakeFtpServer ftp = new FakeFtpServer();
	/**
	 * This in-memory file system sits behind the FTP server, and the tests read the uploads back
	 * from it.
	 */
	private final FileSystem files = new UnixFakeFileSystem();

	@Before
	public void answersAndRecording() throws Exception {
		preferences().edit().putBoolean("snoring", true).putBoolean("tired", false)
				.putBoolean("breathing", true).putBoolean("pressure", false).putString("bmi_value", "36.0")
				.putBoolean("age", false).putBoolean("circum", true).putBoolean("gender", false).commit();
		FileWriter csv = new FileWriter(new File(Environment.getExternalStorageDirectory(), "milera.csv"));
		// One quoted row with the time 00:00:01, which the uploaded copy and the mail attachment
		// are both checked for.
		csv.write("\" \",\"00:00:01\",\" \",\"12\"\n");
		csv.close();
		files.add(new DirectoryEntry("/"));
		ftp.setFileSystem(files);
	}

	@After
	public void stopServer() {
		ftp.stop();
	}

	private void startFtp(String password) {
		// The activity logs in with FTP_PASSWORD, so any other password here makes its login fail.
		ftp.addUserAccount(new UserAccount("FTP_USER", password, "/"));
		ftp.start();
	}

	private static Activity send(String email) throws Exception {
		Activity send = Robolectric.buildActivity(SendActivity.class).setup().get();
		((EditText) send.findViewById(R.id.email)).setText(email);
		send.findViewById(R.id.next).performClick();
		// the upload runs on its own thread and posts its outcome to the main looper
		for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return send;
	}

	private String contents(String path) throws Exception {
		return new String(((FileEntry) files.getEntry(path)).createInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void nextUploadsTheRecordingAndTheAnswersIntoTheEmailsFolder() throws Exception {
		startFtp("FTP_PASSWORD");
		Activity send = send("Jo.Doe@Example.com");
		assertEquals("File Uploaded successfully.", ShadowToast.getTextOfLatestToast());
		assertEquals(SleepResult.class.getName(), nextStarted(send));

		// The folder name is the email in lower case without its dots and at sign, with one
		// timestamp folder inside it.
		List<FileSystemEntry> uploads = files.listFiles("/jodoeexamplecom");
		assertEquals(1, uploads.size());
		String folder = uploads.get(0).getPath();
		// The timestamp folder is four digits and then five pairs of digits, joined by
		// underscores.
		assertTrue(folder, folder.matches("/jodoeexamplecom/\\d{4}_\\d\\d_\\d\\d_\\d\\d_\\d\\d_\\d\\d"));
		assertTrue(contents(folder + "/milera.csv").contains("00:00:01"));
		String answers = contents(folder + "/preScreening.txt");
		assertTrue(answers, answers.contains("yes,no,yes,no,yes,no,yes,no"));
		// The answers file carries the email in lower case.
		assertTrue(answers, answers.contains("jo.doe@example.com"));
	}

	@Test
	public void anEmptyEmailOrARefusedLoginUploadsNothing() throws Exception {
		startFtp("another password");
		// A blank address counts as empty and is refused before any upload.
		Activity send = send(" ");
		assertEquals("Please enter your email", ShadowToast.getTextOfLatestToast());
		// Cleared because the wait loop stops as soon as any toast exists; without this, the next
		// send would return at once.
		ShadowToast.reset();

		send = send("jo@example.com");
		assertEquals("Problem in sending mail.Please check internet connection", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(send).getNextStartedActivity());
		assertTrue(files.listFiles("/").isEmpty());
	}

	@Test
	public void aRecordingThatTheServerRefusesIsReportedAsAFailure() throws Exception {
		ftp.setCommandHandler(CommandNames.STOR, new StorCommandHandler() {
			@Override
			protected void handle(Command command, Session session) {
				if (command.getParameter(0).endsWith("milera.csv")) {
					// Reply 553 refuses only the CSV; every other file is stored as usual.
					session.sendReply(553, "Not stored");
				} else {
					super.handle(command, session);
				}
			}
		});
		startFtp("FTP_PASSWORD");
		Activity send = send("jo@example.com");
		assertEquals("Problem in sending mail.Please check internet connection", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(send).getNextStartedActivity());
	}

	@Test
	public void sendEmailMailsTheRecordingWithTheSubjectAndMessage() throws Exception {
		GreenMail smtp = new GreenMail(new ServerSetup(3025, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", "3025");
		try {
			// This is sent with an empty second argument and null as the last one. The first mail
			// is then checked for its subject, its message and the attached CSV.
			assertTrue(SendActivity.sendEmail("jo@example.com", "", "Recording", "Last night", null));
			assertTrue(SendActivity.sendEmail("jo@example.com", "", "", "", null));
			MimeMessage[] received = smtp.getReceivedMessages();
			assertEquals(2, received.length);
			assertEquals("jo@example.com", received[0].getAllRecipients()[0].toString());
			assertEquals("Recording", received[0].getSubject());
			// the raw multipart: the message, then milera.csv attached
			String body = GreenMailUtil.getBody(received[0]);
			// The (?s) flag lets .* cross line breaks in the raw multipart body.
			assertTrue(body, body.matches("(?s).*Last night.*filename=milera.csv.*00:00:01.*"));
			// An empty subject and an empty message are replaced by Subject and Message.
			assertEquals("Subject", received[1].getSubject());
			assertTrue(GreenMailUtil.getBody(received[1]).contains("Message"));
		} finally {
			smtp.stop();
		}
		// With the server stopped the send fails, and sendEmail returns false instead of throwing.
		assertFalse(SendActivity.sendEmail("jo@example.com", "", "Recording", "Last night", null));
	}
}
