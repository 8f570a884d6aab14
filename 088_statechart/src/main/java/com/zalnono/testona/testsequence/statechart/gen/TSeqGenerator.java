/*
 * Turns the statechart model of a test object into generated test sequences. init has FsmReader
 * build the state tree once, and run then creates an FsmWalker over that tree for a given coverage
 * criterion and rotation. gen repeatedly asks the walker for steps and measures the criterion's
 * completion after each one. It cuts sequences and steps that added no coverage, then attaches the
 * result as a new TestGroup under the test object's own TestGroup element. The order of calls is
 * init, then setCreateTransitions if wanted, then run.
 */
package com.zalnono.testona.testsequence.statechart.gen;

import com.zalnono.testona.Mark;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.testsequence.statechart.model.State;
import com.zalnono.testona.testsequence.statechart.model.coverage.ICoverageCriterion;
import com.zalnono.testona.testsequence.statechart.util.FsmReader;
import com.zalnono.testona.testsequence.statechart.util.FsmWalker;
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.transition.RgbColor;
import com.zalnono.testona.transition.Transition;
import com.zalnono.testona.transition.TransitionFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the Controller-Class which converts the statemachine to a testsequence.
 * 
 */
public class TSeqGenerator{
	
	private TestonaObject testObject;
	private FsmReader reader;		// for reading the model and creating the HCFSM
	private State hcfsm;  			// the HCFSM-Model
	private ICoverageCriterion cover; 
	private FsmWalker walker;
	
	private boolean createTransitions;
	
	/**
	 * Must be called before run, because run hands hcfsm and testObject to the new walker.
	 */
	public void init(TestonaObject testobject){
		this.testObject = testobject;
		this.reader = new FsmReader(testobject);
		this.hcfsm = reader.init();
	}
	
	/**
	 * Each call builds a fresh walker, so walker state never carries over between runs; the
	 * criterion object itself is used as passed.
	 */
	public TestGroup run(ICoverageCriterion level, int rotation){
		
		this.cover = level;
		walker = new FsmWalker(hcfsm, this.cover, testObject);
		walker.setRotation(rotation);
		
		return gen();
	}
	
	private void printStep(TestStep step, float oldCoverage, float coverage){
		System.out.println(step.getName() + " OLD: " + oldCoverage + " NEW: " + coverage);
	}

	/**
	 * Here the generation of the testsequence takes place.
	 * @return the generated test group
	 */
	TestGroup gen() {
		
		// With these values, an inner walk ends after 10 consecutive steps that leave completion
		// unchanged, and generation ends after 3 consecutive sequences that leave it unchanged.
		int walkTimeOut = 10; 		// steps without progress before a sequence ends
		int seqTimeOut = 3;		// sequences without progress before generation stops
		int sequencesWithoutProgress = 0;
		
		float seqCoverage = 0;
		float oldSeqCoverage = 0.F;
		List<TestSequence> sequences = new ArrayList<TestSequence>();
		
		int sequenceCounter = 0;
		
		float oldCoverage = 0; // coverage last step
		RgbColor rgbColor = null;
		// A single colour object is shared by every Transition created during this generation.
		if (createTransitions) {
			rgbColor = TransitionFactory.eINSTANCE.createRgbColor();
			rgbColor.setRed(255);
		}
		
		while(!cover.isFinished() && sequencesWithoutProgress < seqTimeOut){
			oldSeqCoverage = seqCoverage;
			TestSequence sequence = TestonaFactory.eINSTANCE.createTestSequence();
			sequence.setName("Sequence " + ++sequenceCounter);
			int stepsWithoutProgress = 0;
			
			// Completion before this sequence's first step; the first step is always kept, because
			// trimming only counts steps taken inside the inner loop.
			float coverage = cover.getCompletion(); // coverage last sequence
			
			int stepCounter = 0; // step counter for each sequence
			
			TestStep step = walker.getStep(); // get first step from walker
			step.setName("Step " + ++stepCounter);
			printStep(step, oldCoverage, coverage);
			sequence.addTestSequenceElement(step);

			while(!cover.isFinished() && stepsWithoutProgress < walkTimeOut){
				// The marks of the step just taken are read before walking on, so each Transition
				// is tagged onto the marks of the step that precedes the new one.
				List<Mark> marks = step.getMarks();
				
				oldCoverage = coverage;
				
				walker.walk();
				step = walker.getStep();
				
				step.setName("Step " + ++stepCounter); // new name with correct step number
				sequence.addTestSequenceElement(step);
				
				if (createTransitions) {
					for (Mark m : marks) {
						Transition t = TransitionFactory.eINSTANCE.createTransition();
						t.setColor(rgbColor);
						
						m.addTag(t);
					}
				}
				
				coverage = cover.getCompletion();
				printStep(step,oldCoverage,coverage);
				// Exact float equality: any change in completion, however small, resets the
				// counter.
				if(coverage == oldCoverage){
					stepsWithoutProgress++;
				}else{
					stepsWithoutProgress = 0;
				}
				
			}
			
			// remove the last <stepWithoutProgress> steps, since they do not generate coverage
			for(int i = 0; i < stepsWithoutProgress; i++){
				// Example: if completion last rose at step 5 and steps 6 to 15 added nothing, the
				// counter is 10 and steps 6 to 15 are removed, leaving steps 1 to 5 with their
				// names unchanged.
				sequence.removeTestSequenceElement(sequence.getTestSequenceElements()
						.get(sequence.getTestSequenceElements().size()-1));
			}
			sequences.add(sequence);
			// Resets the walker so the next sequence starts again from the start of the model.
			walker.backToStart();
			seqCoverage = cover.getCompletion();
			
			// Compares completion after this whole sequence with completion after the previous
			// one, using the same exact float test as for steps.
			if(seqCoverage == oldSeqCoverage){
				sequencesWithoutProgress++;
			}else{
				sequencesWithoutProgress = 0;
			}
			
		}
		
		// remove the trailing sequences that brought no coverage progress
		for(int i = 0; i < sequencesWithoutProgress ; i++){
			// Removes only as many sequences as the trailing no-progress count; if the loop ended
			// because the criterion finished, that count may be 0 and nothing is removed.
			sequences.remove(sequences.size()-1);
		}


		TestGroup t = TestonaFactory.eINSTANCE.createTestGroup();
		t.setName("Testsuite");
		
		((TestGroup) testObject.getTestElement()).addTestItem(t);
		TextualTag description = (TextualTag)t.getTagByType("Description");
		description.setTextContent(getGenDetails());
		
		for (TestSequence s : sequences)
			t.addTestItem(s);
		
		// Prints the step total, formatted by calcSteps, followed by the completion reached.
		System.out.print(calcSteps(sequences) + " ");
		System.out.println("\t" + seqCoverage);
		return t;
	}

	/**
	 * Builds the description text: criterion class name, its parameters, the rotation, a blank
	 * line, then the completion reached at the time of the call.
	 */
	private String getGenDetails() {
		StringBuilder sb = new StringBuilder();
		sb.append("Coverage Criterion: ");
		sb.append(cover.getClass().getSimpleName());
		sb.append('\n');
		sb.append(cover.getParams());
		sb.append('\n');
		sb.append("Rotation: ");
		sb.append(walker.getRotation());
		sb.append('\n');
		sb.append('\n');
		sb.append("Reached Covarage Level: ");
		sb.append(cover.getCompletion());
		sb.append('\n');
		return sb.toString();
	}

	/**
	 * Sums the elements of all sequences. Example: sizes 4 and 6 give "10 (2)", a single sequence
	 * of 5 gives "5", and an empty list gives "0 (0)".
	 */
	private String calcSteps(List<TestSequence> sequences) {
		int result = 0;
		for(TestSequence seq : sequences){
			result += seq.getTestSequenceElements().size();
		}
		if(sequences.size() == 1)
			return "" + result;
		return result + " (" + sequences.size() + ")";
	}

	/**
	 * gen reads this flag, so it must be set before run.
	 */
	public void setCreateTransitions(boolean selection) {
		this.createTransitions = selection;
	}
	

}
