package com.ai.hive.udf.crowd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class EvalTest {
	private Eval eval = new Eval();

	@Test
	public void operatorsBindLeftToRightAndParenthesesGroup() throws Exception {
		// No precedence applies: the trailing "& 0" turns the whole left side to 0.
		assertEquals(0, eval.eval("(1 & 1) | (0 & 1) | 1 & 1 | 0 & 0"));
		// This reads as (1 | 0) & 0, not 1 | (0 & 0).
		assertEquals(0, eval.eval("1 | 0 & 0"));
		assertEquals(1, eval.eval("1 | (0 & 0)"));
		assertEquals(0, eval.eval("0 | 0"));
		assertEquals(1, eval.eval("1&1"));
	}

	@Test
	public void rejectsBadOperandsOperatorsAndBrackets() {
		// The operands must be 0 or 1, so "10" is rejected. "+" is not an operator, the ")" has no
		// match, and "&" has no right operand.
		for (String exp : new String[] { "1 & 10", "1 + 0", "1 & 0)", "0 & 1 &" }) {
			try {
				eval.eval(exp);
				fail(exp);
			} catch (Exception e) {
				// expected
			}
		}
	}
}
