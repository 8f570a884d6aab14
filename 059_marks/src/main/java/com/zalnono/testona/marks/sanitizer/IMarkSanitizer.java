/*
 * Resource-set listener contract for mark sanitizers: each one takes the model root, exposes an
 * id, validation messages and conversion.
 */
package com.zalnono.testona.marks.sanitizer;

import com.zalnono.testona.TestonaObject;

import java.util.List;

import org.eclipse.emf.transaction.ResourceSetListener;

public interface IMarkSanitizer extends ResourceSetListener{

	void setTestonaObject(TestonaObject testonaObject);

	String getId();
	
	List<String> validate();

	void convert(int conversionWeight);

}
