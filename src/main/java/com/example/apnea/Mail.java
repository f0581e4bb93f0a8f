/*
 * Collects a subject, a body, recipients and file attachments, then builds and sends one MIME
 * message whose first part is the body text, followed by the attachments in the order they were
 * added.
 */
package com.example.apnea;

import java.util.Date;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * One email with attachments, sent through JavaMail. The SMTP server, and the sender when
 * mail.from is set, are the ones that JavaMail's session properties name (mail.smtp.host,
 * mail.smtp.port), read from the system properties.
 */
public class Mail {
	private String subject;
	private String body;
	private String[] to;
	/**
	 * Attachments collect here from addAttachment, and send inserts the body text at index 0 of
	 * this same multipart.
	 */
	private final Multipart multipart = new MimeMultipart();

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setTo(String[] to) {
		this.to = to;
	}

	public void addAttachment(String filename) throws Exception {
		MimeBodyPart attachment = new MimeBodyPart();
		attachment.attachFile(filename);
		multipart.addBodyPart(attachment);
	}

	/**
	 * Returns whether the message went out.
	 */
	public boolean send() throws Exception {
		MimeMessage message = new MimeMessage(Session.getInstance(System.getProperties()));
		message.setFrom();
		// Requires setTo to have been called first. Each address is parsed here, outside the try,
		// so a malformed one throws rather than making send return false.
		InternetAddress[] recipients = new InternetAddress[to.length];
		for (int i = 0; i < to.length; i++) {
			recipients[i] = new InternetAddress(to[i]);
		}
		message.setRecipients(Message.RecipientType.TO, recipients);
		message.setSubject(subject);
		message.setSentDate(new Date());
		MimeBodyPart text = new MimeBodyPart();
		text.setText(body);
		multipart.addBodyPart(text, 0);
		message.setContent(multipart);
		try {
			Transport.send(message);
			return true;
		} catch (MessagingException e) {
			e.printStackTrace();
			return false;
		}
	}
}
