/*
 * Evaluates boolean expressions whose operands are only 0 or 1, joined by & and | with
 * parentheses. infixExpToPostExp turns the infix text into a postfix token list using an operator
 * stack with '#' as both the bottom sentinel and the end marker, and doEval then reduces that list
 * on a value stack. Runtime failures such as an empty stack or a bad number are rethrown as
 * checked Exception.
 */
package com.ai.hive.udf.crowd;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class Eval {

	/**
	 * 解析表达式，进行逻辑计算返回int类型结果，只支持& |和括号，操作数只能是0或1
	 * @param exp 输入表达式字符串 
	 * @return
	 * @throws Exception
	 */
	public  int eval(String exp) throws Exception{
		// The appended '#' reaches the end-marker case, which flushes any operators still on the
		// stack.
		exp = exp + "#";
		List<String> list = infixExpToPostExp(exp);
		// These shortcuts run after conversion, so syntax errors still throw. With only 0/1
		// operands, an expression with no 1 must be 0 and one with no 0 must be 1, e.g. "1 & 1"
		// returns 1 without calling doEval.
		if (exp.indexOf("1") == -1) return 0;
		if (exp.indexOf("0") == -1) return 1;
		
		return doEval(list);
	}
	
	/**
	 * 利用后缀表达式进行计算
	 * @param list 输入后缀表达式
	 * @return
	 * @throws Exception
	 */
	private  int doEval(List<String> list) throws Exception{
		Stack<String> stack = new Stack<String>();
		int result = 0;
		try{
			for (int i = 0; i < list.size(); i++) {
				String element = list.get(i);
				if (isOperator(element)) {
					// 如果遇到符号，则计算结果
					int n1 = Integer.parseInt(stack.pop());// 第一个出栈的数字
					// n1 is the right operand and n2 the left; both operators are commutative, so
					// the order does not change the result.
					int n2 = Integer.parseInt(stack.pop());// 第二个出栈的数字
					result = doOperate(n1, n2, element);// 计算出最终结果
					stack.push(String.valueOf(result));
				} else {
					// 不是符号压入堆栈
					stack.push(element);
				}
			}
			return Integer.parseInt(stack.pop());
		}catch(RuntimeException e){
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 *  按照op指定的运算符进行计算
	 * @param n1 第一个运算数
	 * @param n2 第二个运算数
	 * @param op 运算符 
	 * @return
	 */
	private  int doOperate(int n1, int n2, String op) {
		if (op.equals("&"))
			return n1 & n2;
		else
			return n1 | n2;
	}
	
	/**
	 *  判断是否是运算符
	 * @param str
	 * @return
	 */
	private  boolean isOperator(String str){
		return (str.equals("&") || str.equals("|"));
	}
	
	/**
	 *  字符串转换为后缀表达式
	 * @param exp
	 * @return
	 * @throws Exception
	 */
	private  List<String> infixExpToPostExp(String exp) throws Exception{
		List<String> postExp = new ArrayList<String>();
		StringBuffer numBuffer = new StringBuffer();
		Stack<Character> opStack = new Stack<Character>();
		opStack.push('#');
		try{
		for (int i = 0; i < exp.length();) {
			char ch = exp.charAt(i);
			switch (ch) {
			case '|':
			case '&':// 取出优先级较高的运算符
				char preChar = opStack.peek();//优先级较高的运算符
				// Both operators have priority 2 and '(' and '#' have 0, so an incoming operator
				// pops every operator back to the nearest '(' or '#'. & and | therefore bind
				// equally, left to right: "1 | 0 & 0" becomes 1 0 | 0 &, giving (1|0)&0 = 0.
				while (priority(preChar) >= priority(ch)) {//进行优先级比较
					postExp.add("" + preChar);
					opStack.pop();
					preChar = opStack.peek();
				}
				opStack.push(ch);
				i++;
				break;
			case '(':// 左括号压入堆栈
				opStack.push(ch);
				i++;
				break;
			case ')':// 遇到右括号，则一直出栈直到左括号
				// An unmatched ')' empties the stack, and the resulting EmptyStackException
				// surfaces as Exception.
				char c = opStack.pop();
				while (c != '(') {
					postExp.add("" + c);
					c = opStack.pop();
				}
				i++;
				break;
			case ' ':// 忽略空格
			case '\t':
				i++;
				break;
			case '#':// 结束标志，弹出堆栈中所有字符
				while (!opStack.isEmpty()) {
					char c1 = opStack.pop();
					if (c1 != '#')
						postExp.add("" + c1);
				}
				i++;
				break;
			default:// 如果是数字则直接成列表
				// Consecutive digits form one token; the trailing '#' stops the scan before the
				// string ends. Only "0" or "1" is accepted, so "10" throws.
				if (Character.isDigit(ch)) {
					while (Character.isDigit(ch)) {
						numBuffer.append(ch);
						i++;
						ch = exp.charAt(i);
					}
					postExp.add(numBuffer.toString());
					if ("1".equals(numBuffer.toString()) || "0".equals(numBuffer.toString())) {
						
					} else {
						throw new Exception("only 1 or 0");
					}
					numBuffer = new StringBuffer();
				} else {
					throw new Exception("illegal operator");
				}
			}
		}
		
		return postExp;
		} catch (RuntimeException e) {
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 *  判断运算符优先级
	 * @param op
	 * @return
	 * @throws Exception
	 */
	private  int priority(char op) throws Exception {
		switch (op) {
		case '|':
		case '&':
			return 2;
		case '(':
		case '#':
			return 0;
		default:
			throw new Exception("Illegal operator");
		}
	}
	
	/**
	 * Times cnt evaluations of a sample expression and prints the result and the elapsed
	 * milliseconds.
	 */
	public static void main(String[] args) throws Exception {
		Eval eval = new Eval();
		int cnt = 1;
		int result = 0;

		long start = System.currentTimeMillis();
		for(int i=0;i<cnt;i++)
		result=eval.eval("(1 & 1) | (0 & 1) | 1 & 1 | 0 & 0");
		long end = System.currentTimeMillis();
		System.out.println(result);
		System.out.println("time:"+(end-start));
		
	}
}
